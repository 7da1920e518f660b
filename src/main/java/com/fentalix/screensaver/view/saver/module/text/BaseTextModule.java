package com.fentalix.screensaver.view.saver.module.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.module.ModuleView;
import com.fentalix.tool.ResourceUtil;

import java.io.File;

/**
 * Single-line text module; the typeface comes from a "fonts.ttf" file in the module folder, and
 * the text colour is kept so alpha can be reapplied later.
 */
public class BaseTextModule extends ModuleView {
    private TextView textView;
    private Typeface typeface;
    private int textColor = Color.WHITE;

    public BaseTextModule(Context context) {
        super(context);
        // textView is still null here, so this call only passes the empty folder name to the
        // superclass and sets no typeface.
        loadFont("");
        addView(
                LayoutInflater.from(getContext()).inflate(
                        ResourceUtil.getLayoutId(context,
                                "layout_module_base_text"), null),
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        textView = (TextView) findViewById(ResourceUtil.getId(context,
                "module_base_text_txt"));
        textView.setSingleLine(true);
        textView.setIncludeFontPadding(false);
    }

    /**
     * An unparsable or null colour string is ignored, which leaves the previous colour (default
     * Color.WHITE) in effect.
     */
    @Override
    public final void setTextColor(String colorString) {
        if (textView == null)
            return;
        try {
            this.textColor = Color.parseColor(colorString);
            this.textView.setTextColor(this.textColor);
        } catch (IllegalArgumentException ex) {
            return;
        } catch (Exception ex) {
            return;
        }
    }

    @Override
    public void refreshTextSize() {
        super.refreshTextSize();
        if (textView == null)
            return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

        // The width is switched to WRAP_CONTENT so the module shrinks to fit the text at its new
        // size.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    /**
     * Only the RGB of the stored colour is reused, and the alpha comes from getAlphaValue(). For
     * example, 0xFF336699 with alpha 128 gives 0x80336699.
     */
    @Override
    public void refreshColor() {
        super.refreshColor();
        if (this.textView == null)
            return;
        int red = Color.red(this.textColor);
        int green = Color.green(this.textColor);
        int blue = Color.blue(this.textColor);
        this.textView.setTextColor(Color.argb(getAlphaValue(), red, green, blue));
    }

    @Override
    public void reset() {
    }

    /**
     * This does nothing until textView exists, and nothing when the folder name is empty. A
     * missing or unreadable font file is ignored, and the current typeface stays.
     */
    @Override
    public final void loadFont(String folderName) {
        super.loadFont(folderName);
        if (this.textView == null)
            return;

        String fontPath;
        try {
            if (getFolderName().equals(""))
                return;
            // 从模块目录加载字体文件
            fontPath = getFolderName() + "/fonts.ttf";
            File fontFile = BitmapCache.getInstance().getFile(fontPath, LaunchState.resource);
            this.typeface = fontFile != null ? Typeface.createFromFile(fontFile) : null;
            if (this.typeface != null)
                this.textView.setTypeface(this.typeface);
        } catch (Exception ex) {
            return;
        }
    }

    protected final TextView getTextView() {
        return this.textView;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final Typeface getTypeface() {
        return this.typeface;
    }

}
