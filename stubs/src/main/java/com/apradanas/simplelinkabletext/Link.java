// Stand-in for apradanas simplelinkabletext (com.apradanas.simplelinkabletext), written for this
// app: the link description that LinkableTextView.addLink takes.
package com.apradanas.simplelinkabletext;

public class Link {

    private final String text;
    private int textColor;
    private boolean underlined = true;
    private OnClickListener clickListener;

    public Link(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Link setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public interface OnClickListener {
        void onClick(String clickedText);
    }
}
