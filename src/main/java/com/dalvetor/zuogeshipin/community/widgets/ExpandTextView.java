package com.dalvetor.zuogeshipin.community.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A post's text: long text is folded to MAX_LINES lines; a tap unfolds it and a second tap folds it
 * again. Links in the text can be tapped.
 */
public class ExpandTextView extends TextView {
    private static final int MAX_LINES = 4;
    private boolean expanded = false;

    public ExpandTextView(Context context) {
        super(context);
        init();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMaxLines(MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
            }
        });
    }
}
