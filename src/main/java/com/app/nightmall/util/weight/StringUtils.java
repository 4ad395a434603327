package com.app.nightmall.util.weight;

public class StringUtils {

    /**
     * Masks an ID card number for display: the first 3 and last 4 characters stay, each one
     * between becomes '*'. Numbers of 7 characters or fewer are shown as they are.
     */
    public static String changIcCard(String idCard) {
        if (idCard == null || idCard.length() <= 7) {
            return idCard;
        }
        StringBuilder builder = new StringBuilder(idCard.substring(0, 3));
        for (int i = 3; i < idCard.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * Wraps an HTML fragment in a page whose images shrink to the WebView's width.
     */
    public static String setWebViewWithImageFit(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>img{max-width:100% !important;height:auto !important;}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
    }
}
