/*
 * Shows a user's profile picture in an ImageView through Picasso, cropped by OvalTransformation.
 * init uses the user's local image file when getImageFile returns one and falls back to the image
 * URL otherwise.
 */
package com.lorraren.app.ui.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.lorraren.app.helpers.OvalTransformation;
import com.lorraren.app.models.User;
import com.squareup.picasso.Picasso;

import java.io.File;

public class UserProfileImage {

    private Context context;
    private ImageView imageView;

    public UserProfileImage(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void init(User user) {
        File userProfileImage = user.getImageFile();
        // Both branches apply the same transformation and target, so only the image source differs
        // between a stored file and the remote URL.
        if (userProfileImage != null){
            Picasso
                    .with(context)
                    .load(user.getImageFile())
                    .transform(new OvalTransformation(0))
                    .into(imageView);
        } else {
            Picasso
                    .with(context)
                    .load(user.getImageUrl())
                    .transform(new OvalTransformation(0))
                    .into(imageView);
        }


    }

}
