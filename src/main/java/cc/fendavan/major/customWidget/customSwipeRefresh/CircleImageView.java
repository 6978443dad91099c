/*
 * Builds a circular ImageView background in the given color: on Lollipop and later a plain oval
 * ShapeDrawable with elevation gives the shadow, while older platforms get a ShadowOvalShape that
 * paints a radial-gradient halo around the fill, with padding and a larger measured size to leave
 * room for it. Separately, the view's own animation start and end hooks are relayed to one
 * optional Animation.AnimationListener, so a caller can react to animations run on this view.
 */
package cc.fendavan.major.customWidget.customSwipeRefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

/**
 * ImageView with a circular background that forwards its animation callbacks
 * to a listener and draws its own shadow on platforms without elevation.
 */
final class CircleImageView extends ImageView {

    private static final int GRADIENT_CENTER_COLOR = 0x3D000000;
    private static final float SHADOW_OFFSET_X = 0f;
    private static final float SHADOW_OFFSET_Y = 1.75f;
    private static final int SHADOW_COLOR = 0x1E000000;
    private static final float SHADOW_RADIUS_DP = 3.5f;
    private static final int ELEVATION_DP = 4;

    private Animation.AnimationListener animationListener;
    /**
     * Shadow blur radius in pixels. The constructor always sets it, but onMeasure and the padding
     * use it only when elevation is unavailable.
     */
    private int shadowRadius;

    public CircleImageView(Context context, int circleColor, final float radius) {
        super(context);
        ShapeDrawable circle;
        final float density = getContext().getResources().getDisplayMetrics().density;
        // Radius is in dp, so the pixel diameter is radius times density times two; e.g. radius 20
        // at density 2 gives 80, shadowRadius becomes 7, and the y offset 3.5 truncates to 3.
        final int diameter = (int) (radius * density * 2);

        shadowRadius = (int) (density * SHADOW_RADIUS_DP);
        final int shadowOffsetY = (int) (SHADOW_OFFSET_Y * density);
        final int shadowOffsetX = (int) (SHADOW_OFFSET_X * density);

        if (supportsElevation()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, ELEVATION_DP * density);
        } else {
            final OvalShape oval = new ShadowOvalShape(shadowRadius, diameter);
            circle = new ShapeDrawable(oval);
            // Shadow layers on shapes draw only with software rendering, so the view is moved to a
            // software layer that uses the circle's paint.
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY,
                    SHADOW_COLOR);

            // set padding so the inner image sits correctly within the shadow.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        circle.getPaint().setColor(circleColor);
        setBackgroundDrawable(circle);
    }

    private boolean supportsElevation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without elevation the shadow is drawn inside the view, so each side grows by
        // shadowRadius; with the numbers above, the measured width and height each gain 14 px.
        if (!supportsElevation()) {
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight()
                    + shadowRadius * 2);
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationStart() {
        // Relays the start to the listener with the view's current animation; with no listener
        // only the default handling runs.
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * Update the background color of the circle image view.
     */
    public void setCircleColor(int color) {
        // Only a ShapeDrawable background is recolored; if some other background has replaced it,
        // the call does nothing.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable)getBackground()).getPaint()
                    .setColor(color);
        }
    }

    private class ShadowOvalShape extends OvalShape {
        private RadialGradient radialGradient;
        private Paint shadowPaint;
        private int shadowRadius;
        private int circleDiameter;

        public ShadowOvalShape(int shadowRadius, int circleDiameter) {
            shadowPaint = new Paint();
            this.shadowRadius = shadowRadius;
            this.circleDiameter = circleDiameter;

            // The gradient fades from GRADIENT_CENTER_COLOR to transparent over shadowRadius
            // pixels around (diameter/2, diameter/2), and CLAMP keeps the transparent edge color
            // beyond that radius.
            radialGradient = new RadialGradient(circleDiameter / 2, circleDiameter / 2,
                    shadowRadius, new int[] {
                    GRADIENT_CENTER_COLOR, Color.TRANSPARENT
            }, null, Shader.TileMode.CLAMP);

            shadowPaint.setShader(radialGradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = CircleImageView.this.getWidth();
            final int viewHeight = CircleImageView.this.getHeight();
            // The halo is drawn first with radius diameter/2 + shadowRadius (40 + 7 = 47 in the
            // example), then the filled circle of radius diameter/2 on top, both centered on the
            // view's current size.
            canvas.drawCircle(viewWidth / 2 , viewHeight / 2, (circleDiameter / 2 + shadowRadius),
                    shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (circleDiameter / 2), paint);
        }
    }
}
