// Stand-in for Capacitor's SplashScreenSettings.
package com.capacitorjs.plugins.splashscreen;

public class SplashScreenSettings {
    public long showDuration = 3000;
    public long fadeInDuration = 200;
    public long fadeOutDuration = 200;
    public boolean autoHide = true;
    public boolean immersive;
    public boolean fullScreen;
}
