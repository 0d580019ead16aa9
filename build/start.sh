#!/usr/bin/env bash
# Builds the app and runs it from its launcher under Robolectric, with the API server stand-in on a
# loopback port; reads driver commands from standard input (see README "Start").
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  org.junit.runner.JUnitCore com.telnotix.device.Driver
