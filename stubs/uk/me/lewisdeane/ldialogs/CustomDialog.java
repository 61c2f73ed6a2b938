// Stand-in for L-Dialogs' CustomDialog: an AlertDialog with a title, content, a positive and an
// optional negative button; each button closes the dialog and calls the ClickListener.
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends BaseDialog {
    public interface ClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private final Builder builder;
    private ClickListener clickListener;

    private CustomDialog(Builder builder) {
        super(builder.context, builder.darkTheme
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        this.builder = builder;
        TextView title = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getContext().getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, 0);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(builder.typeface, Typeface.BOLD);
        title.setGravity(builder.titleAlignment.gravity);
        title.setText(builder.title);
        setCustomTitle(title);
        if (builder.content != null) {
            setMessage(builder.content);
        }
        setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
            if (clickListener != null) clickListener.onConfirmClick();
        });
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> {
                if (clickListener != null) clickListener.onCancelClick();
            });
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView message = findViewById(android.R.id.message);
        if (message != null) {
            message.setTypeface(builder.typeface);
        }
        styleButton(getButton(BUTTON_POSITIVE), builder.positiveColor);
        styleButton(getButton(BUTTON_NEGATIVE), builder.negativeColor);
        getWindow().getDecorView().setLayoutDirection(builder.rightToLeft
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    private void styleButton(Button button, int color) {
        if (button == null) {
            return;
        }
        button.setTypeface(builder.typeface);
        if (color != 0) {
            button.setTextColor(color);
        }
        if (button.getParent() instanceof LinearLayout) {
            LinearLayout bar = (LinearLayout) button.getParent();
            bar.setGravity(builder.buttonAlignment.gravity);
            bar.setOrientation(builder.buttonStacking ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String positiveText;
        private String content;
        private String negativeText;
        private boolean darkTheme;
        private Typeface typeface = Typeface.DEFAULT;
        private int positiveColor;
        private int negativeColor;
        private boolean rightToLeft;
        private Alignment titleAlignment = Alignment.CENTER;
        private Alignment buttonAlignment = Alignment.CENTER;
        private boolean buttonStacking;

        public Builder(Context context, String title, String positiveText) {
            this.context = context;
            this.title = title;
            this.positiveText = positiveText;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder darkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder positiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder negativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder rightToLeft(boolean rightToLeft) {
            this.rightToLeft = rightToLeft;
            return this;
        }

        public Builder titleAlignment(Alignment titleAlignment) {
            this.titleAlignment = titleAlignment;
            return this;
        }

        public Builder buttonAlignment(Alignment buttonAlignment) {
            this.buttonAlignment = buttonAlignment;
            return this;
        }

        public Builder setButtonStacking(boolean buttonStacking) {
            this.buttonStacking = buttonStacking;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
