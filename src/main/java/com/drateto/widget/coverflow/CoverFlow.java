package com.drateto.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

/**
 * A gallery whose side items turn away from the viewer and step back, the centred item facing
 * front: the further an item is from the centre, the more it is rotated (up to
 * MAX_ROTATION_ANGLE degrees) and pushed back.
 */
public class CoverFlow extends HackerGallery {
    private static final int MAX_ROTATION_ANGLE = 60;
    private static final int MAX_ZOOM = -120;
    private final Camera camera = new Camera();

    public CoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int childWidth = child.getWidth();
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int angle = 0;
        if (childWidth > 0 && childCenter != getCenterOfCoverflow()) {
            angle = (int) (((float) (getCenterOfCoverflow() - childCenter) / childWidth) * MAX_ROTATION_ANGLE);
            angle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, angle));
        }
        camera.save();
        Matrix matrix = t.getMatrix();
        camera.translate(0f, 0f, 100f);
        camera.translate(0f, 0f, -MAX_ZOOM * Math.abs(angle) / (float) MAX_ROTATION_ANGLE);
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        matrix.preTranslate(-childWidth / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(childWidth / 2f, child.getHeight() / 2f);
        camera.restore();
        return true;
    }
}
