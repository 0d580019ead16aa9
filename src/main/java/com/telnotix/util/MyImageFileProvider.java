/*
 * Empty FileProvider subclass, giving the app its own provider class for the manifest.
 */
package com.telnotix.util;

import androidx.core.content.FileProvider;

public class MyImageFileProvider extends FileProvider {
}
