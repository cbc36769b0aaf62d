/*
 * Native rendering and FPS settings, all stored as strings.
 */
package com.lorriria.init;

public class EgretConfig{
    public String clearCache;
    public String fpsLogTime;
    public String loadingTimeout;
    public String showFPS;
    public String disableNativeRender;
}
