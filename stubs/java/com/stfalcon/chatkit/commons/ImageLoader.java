// Stand-in for chatkit (com.github.stfalcon:chatkit, not served): loads an avatar url into an ImageView.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
