package com.solnelio.stockgod;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen after login, started by MainActivity. It hosts the Unity player and the native
 * screens (AndroidNativeFragment).
 */
public class MainUnityActivity extends AppCompatActivity {
}
