// Stand-in for apradanas simplelinkabletext (com.apradanas.simplelinkabletext), written for this
// app: only the members its files call, plus addLink/build for the link setup they hand it to.
package com.apradanas.simplelinkabletext;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/** A text view in which the text of each added Link becomes a clickable span on build(). */
public class LinkableTextView extends AppCompatTextView {

    private final List<Link> mLinks = new ArrayList<>();

    public LinkableTextView(Context context) {
        super(context);
    }

    public LinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinkableTextView addLink(Link link) {
        mLinks.add(link);
        return this;
    }

    /** Marks every occurrence of each link's text in the current text. */
    public LinkableTextView build() {
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        for (Link link : mLinks) {
            String target = link.getText();
            if (target == null || target.isEmpty()) {
                continue;
            }
            for (int start = text.indexOf(target); start >= 0; start = text.indexOf(target, start + target.length())) {
                spannable.setSpan(new LinkSpan(link), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    private static final class LinkSpan extends ClickableSpan {
        private final Link link;

        LinkSpan(Link link) {
            this.link = link;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (link.getClickListener() != null) {
                link.getClickListener().onClick(link.getText());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            super.updateDrawState(paint);
            if (link.getTextColor() != 0) {
                paint.setColor(link.getTextColor());
            }
            paint.setUnderlineText(link.isUnderlined());
        }
    }
}
