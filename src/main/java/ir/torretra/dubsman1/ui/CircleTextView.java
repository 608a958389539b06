/*
 * TextView that measures itself as a square and paints a line_blue circle behind white, centered
 * text. It is at least 24 dp wide and has 4 dp of padding.
 */
package ir.torretra.dubsman1.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import ir.torretra.dubsman1.R;

/**
 * Text centered on a filled circle, for counts and numbers.
 */
public class CircleTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        // Delegates to the two-argument constructor, so both creation paths share the same setup.
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = ViewUtils.dpToPx(4.0F);
        paint.setColor(ContextCompat.getColor(context, R.color.line_blue));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(padding, padding, padding, padding);
        setMinWidth(ViewUtils.dpToPx(24.0F));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures again with the larger side on both axes, so the circle fits. For example, 40 by
        // 28 becomes 40 by 40.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side. The circle is drawn first so the text from
        // super.onDraw lands on top of it.
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, Math.min(getWidth(), getHeight()) / 2.0F, paint);
        super.onDraw(canvas);
    }
}
