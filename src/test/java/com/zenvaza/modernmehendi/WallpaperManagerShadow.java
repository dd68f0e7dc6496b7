package com.zenvaza.modernmehendi;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Host-side replacement for WallpaperManager: Robolectric's own shadow cannot load at SDK 35.
 * Each instance keeps the bitmap that setBitmap receives.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    public Bitmap bitmap;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
