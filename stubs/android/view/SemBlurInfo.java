// Stands in for Samsung's android.view.SemBlurInfo (the blur a view draws behind it: radius, colour
// curve, background tint, the scale of the canvas it blurs). The builder records each field it is given and which fields were set
// (mBuilderFieldsSet, one bit a field, as the caller resets by reflection); build() copies them.
package android.view;

public class SemBlurInfo {
    private final int mMode;
    private final int mRadius;
    private final int mBackgroundColor;
    private final float[] mColorCurve;
    private final int mCanvasScale;

    private SemBlurInfo(Builder builder) {
        mMode = builder.mMode;
        mRadius = builder.mRadius;
        mBackgroundColor = builder.mBackgroundColor;
        mColorCurve = builder.mColorCurve == null ? null : builder.mColorCurve.clone();
        mCanvasScale = builder.mCanvasScale;
    }

    public static class Builder {
        private static final long COLOR_CURVE_SET = 0x1;
        private static final long BACKGROUND_COLOR_SET = 0x10;
        private static final long RADIUS_SET = 0x100;
        private static final long CANVAS_SCALE_SET = 0x1000;

        private final int mMode;
        private int mRadius;
        private int mBackgroundColor;
        private float[] mColorCurve;
        private int mCanvasScale = 1;
        private long mBuilderFieldsSet;

        public Builder(int mode) {
            mMode = mode;
        }

        public Builder setColorCurve(float saturation, float curve, float minX, float maxX, float minY, float maxY) {
            mColorCurve = new float[] {saturation, curve, minX, maxX, minY, maxY};
            mBuilderFieldsSet |= COLOR_CURVE_SET;
            return this;
        }

        public Builder setRadius(int radius) {
            mRadius = radius;
            mBuilderFieldsSet |= RADIUS_SET;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            mBuilderFieldsSet |= BACKGROUND_COLOR_SET;
            return this;
        }

        public Builder setCanvasScale(int scale) {
            mCanvasScale = scale;
            mBuilderFieldsSet |= CANVAS_SCALE_SET;
            return this;
        }

        public SemBlurInfo build() {
            return new SemBlurInfo(this);
        }
    }
}
