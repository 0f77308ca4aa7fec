/*
 * Pairs a text label with an Android AnimationDrawable, holding data only through plain getters
 * and setters.
 */
package com.vr9.cv62.tvl.bean;

import android.graphics.drawable.AnimationDrawable;

public class AnimalData {
    /**
     * A field named String compiles because Java keeps type names and variable names apart.
     */
    public String String;
    public AnimationDrawable animationDrawable;

    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    public String getString() {
        return String;
    }

    public void setAnimationDrawable(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public void setString(String string) {
        this.String = string;
    }
}
