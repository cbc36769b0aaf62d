/*
 * Builds the agreement dialog in code: a row of two tab labels, a scrolling text area filled from
 * the texts JSON, and a row of disagree and agree buttons of equal width. Choosing a tab swaps the
 * shown text and recolours both tabs, and the protocol tab starts selected. Back and outside
 * touches do not cancel it, so the user leaves only through a button, which dismisses the dialog
 * and then runs the matching Runnable. Every colour comes from the bean through Color.parseColor.
 */
package com.lorriria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The user agreement dialog: a protocol tab and a privacy tab over the text, then the disagree and
 * agree buttons, in the words and colours of the bean.
 */
public class AgreementUtil {

    public static class AgreementBean {
        /**
         * When false, PluginMgr.checkAgreement calls onAgreed without showing the dialog.
         */
        public boolean isSwitchAgree;
        /**
         * A JSON object {"protocol": "...", "privacy": "..."}.
         */
        public String agreementUrl;
        /**
         * These are the labels of the two tabs.
         */
        public String protocolText;
        public String privacyText;
        /**
         * This takes a form that Color.parseColor accepts, such as "#RRGGBB". A value it rejects
         * throws IllegalArgumentException while the dialog is being built, and the same holds for
         * the other colours.
         */
        public String selectColor;
        public String unselectColor;
        public String agreeText;
        public String disAgreeText;
        /**
         * agreeColor is the agree button's text colour and agreeBgColor its background. The
         * disagree button gets only a text colour and keeps the default background.
         */
        public String agreeColor;
        public String agreeBgColor;
        public String disAgreeColor;
    }

    public interface CheckAgreementCallback {
        void onAgreed();

        /**
         * code 1: the user disagreed; code 2: the agreement file could not be loaded.
         */
        void onFailure(int code, String msg);
    }

    /**
     * Shows the dialog on the calling (main) thread.
     */
    public static AlertDialog showDialog(Activity activity, AgreementBean bean, JSONObject texts,
                                         Runnable onAgree, Runnable onDisagree) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // These values are raw pixels, so the space they give varies with screen density.
        root.setPadding(40, 40, 40, 40);

        LinearLayout tabs = new LinearLayout(activity);
        TextView protocolTab = tab(activity, bean.protocolText);
        TextView privacyTab = tab(activity, bean.privacyText);
        tabs.addView(protocolTab);
        tabs.addView(privacyTab);
        root.addView(tabs);

        TextView content = new TextView(activity);
        content.setTextColor(Color.DKGRAY);
        content.setPadding(0, 24, 0, 24);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        // A height of 0 with weight 1 makes the text area take whatever height the tabs and
        // buttons leave, and it scrolls when the text is longer.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // optString returns "" for a missing key, so a missing text leaves the area empty instead
        // of throwing.
        Runnable showProtocol = () -> select(bean, content, texts.optString("protocol"), protocolTab, privacyTab);
        Runnable showPrivacy = () -> select(bean, content, texts.optString("privacy"), privacyTab, protocolTab);
        protocolTab.setOnClickListener(v -> showProtocol.run());
        privacyTab.setOnClickListener(v -> showPrivacy.run());
        // This runs once before showing, so the protocol text and both tab colours are already set
        // when the dialog first appears.
        showProtocol.run();

        LinearLayout buttons = new LinearLayout(activity);
        Button disagree = new Button(activity);
        disagree.setText(bean.disAgreeText);
        disagree.setTextColor(Color.parseColor(bean.disAgreeColor));
        Button agree = new Button(activity);
        agree.setText(bean.agreeText);
        agree.setTextColor(Color.parseColor(bean.agreeColor));
        agree.setBackgroundColor(Color.parseColor(bean.agreeBgColor));
        // Zero width with equal weight splits the row into two halves.
        buttons.addView(disagree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // A light dialog: the texts' default colours (dark gray, #CCCCCC) are meant for a white ground.
        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert).setView(root).setCancelable(false).create();
        // The listeners are set after create because they need the dialog. Dismissing first means
        // the callback runs with the dialog already gone.
        disagree.setOnClickListener(v -> {
            dialog.dismiss();
            onDisagree.run();
        });
        agree.setOnClickListener(v -> {
            dialog.dismiss();
            onAgree.run();
        });
        dialog.show();
        // The dialog is returned so the caller can keep it or dismiss it.
        return dialog;
    }

    private static TextView tab(Activity activity, String text) {
        TextView tab = new TextView(activity);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(24, 16, 24, 16);
        return tab;
    }

    private static void select(AgreementBean bean, TextView content, String text, TextView selected, TextView other) {
        content.setText(text);
        // The clicked tab gets selectColor and the other gets unselectColor; clicking privacy
        // reverses the colours that protocol had.
        selected.setTextColor(Color.parseColor(bean.selectColor));
        other.setTextColor(Color.parseColor(bean.unselectColor));
    }
}
