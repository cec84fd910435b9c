// Stands in for androidx.percentlayout.widget.PercentRelativeLayout (androidx.percentlayout, not
// served): a RelativeLayout whose children may take a share of its width or height, from the
// attributes layout_widthPercent / layout_heightPercent or from getPercentLayoutInfo() in code.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Only the width and height shares are applied here; the library also applies margin shares
     * and aspect ratio and restores each child's own sizes after layout, while this stub leaves
     * the computed sizes in the child's params.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams))
                continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            PercentLayoutInfo info = lp.getPercentLayoutInfo();
            if (info.widthPercent >= 0)
                lp.width = Math.round(width * info.widthPercent);
            if (info.heightPercent >= 0)
                lp.height = Math.round(height * info.heightPercent);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The shares of the parent a child takes; negative means none. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        private final PercentLayoutInfo info = new PercentLayoutInfo();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            info.widthPercent = fraction(context, attrs, "layout_widthPercent");
            info.heightPercent = fraction(context, attrs, "layout_heightPercent");
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public PercentLayoutInfo getPercentLayoutInfo() {
            return info;
        }

        private static float fraction(Context context, AttributeSet attrs, String name) {
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id == 0 || attrs == null)
                return -1f;
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { id });
            float value = a.getFraction(0, 1, 1, -1f);
            a.recycle();
            return value;
        }
    }
}
