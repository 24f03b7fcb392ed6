// Stand-in for the Artifex document SDK's Application class: a plain Application (the engine is not linked).
package com.artifex.sonui;

import android.app.Application;

public class MainApp extends Application {
}
