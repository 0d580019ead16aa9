// Stand-in for the live SDK's GL picture filter, com.pelvador.push.renderer.filter.GpuFilter (GL is
// a device this build has not). Only a parameter type of CameraCapture.setFilter; nothing builds one.
package com.pelvador.push.renderer.filter;

public class GpuFilter {
}
