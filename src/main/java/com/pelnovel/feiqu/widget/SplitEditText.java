package com.pelnovel.feiqu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for the SMS code, drawn as a row of boxes with one digit in each. getText() holds the
 * digits typed; the listener hears every change and the moment all boxes are filled.
 */
public class SplitEditText extends AppCompatEditText {

    /**
     * The SMS code has 6 digits.
     */
    private static final int COUNT = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextInputListener onTextInputListener;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setCursorVisible(false);
        setBackground(null);
    }

    public interface OnTextInputListener {
        void onTextInputChanged(String text, int availableInputLength);

        void onTextInputCompleted(String text);
    }

    public void setOnTextInputListener(OnTextInputListener onTextInputListener) {
        this.onTextInputListener = onTextInputListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before any listener is set.
        if (onTextInputListener == null) {
            return;
        }
        String str = text.toString();
        onTextInputListener.onTextInputChanged(str, str.length());
        if (str.length() == COUNT) {
            onTextInputListener.onTextInputCompleted(str);
        }
    }

    /**
     * Draws the boxes and digits instead of the plain text. The next box to fill is outlined in the
     * text colour, the others in grey.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getResources().getDisplayMetrics().density * 8;
        float size = Math.min((getWidth() - gap * (COUNT - 1)) / COUNT, getHeight());
        float left = (getWidth() - size * COUNT - gap * (COUNT - 1)) / 2;
        float top = (getHeight() - size) / 2;
        float half = boxPaint.getStrokeWidth() / 2;
        String str = getText() == null ? "" : getText().toString();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        float baseline = top + size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < COUNT; i++) {
            float x = left + i * (size + gap);
            boxPaint.setColor(i == str.length() ? getCurrentTextColor() : Color.LTGRAY);
            canvas.drawRect(x + half, top + half, x + size - half, top + size - half, boxPaint);
            if (i < str.length()) {
                canvas.drawText(str.substring(i, i + 1), x + size / 2, baseline, textPaint);
            }
        }
    }
}
