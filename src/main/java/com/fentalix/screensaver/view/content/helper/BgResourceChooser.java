/*
 * Picks the lock screen's background and header image from the user's saved choice in the
 * "bgs_choose_xml" preferences. The id "-1" stands for the user's custom image path. Any other
 * background id is matched by name against the local resource list first, then the online list.
 * Both methods return null when no choice applies, so callers must handle a missing result.
 */
package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.CustomImage;

/**
 * 为开屏锁屏选取背景和公共Banner资源。
 */
public final class BgResourceChooser {

    /**
     * 根据用户配置，选择对应的背景资源。
     */
    public static BgResource chooseBackground(Context context, CommonResource resources) {
        BgResource result = null;
        // A stored choice is used only when the resource set marks the background as static or its
        // change style is 0. Otherwise the method returns null, as it also does for a null
        // resources argument.
        if (resources != null && (resources.getStaticBg() || resources.getBgChangeStyle() == 0)) {
            SharedPreferences  choicePrefs = context.getSharedPreferences("bgs_choose_xml",
                    Context.MODE_PRIVATE);
            // A null id means nothing was ever chosen, and every branch below then leaves the
            // result null.
            String chosenId = choicePrefs.getString("bgs_choose_id", null);
            if (chosenId != null && chosenId.equals("-1")) {
                // The custom entry gets the fixed name "myself" and the same path for both the
                // small and the big picture.
                result = new BgResource();
                result.setName("myself");
                result.setSmallPicturePath(CustomImage.getInstance(context).getPath());
                result.setBigPicturePath(CustomImage.getInstance(context).getPath());
            } else if (chosenId != null && ContentManager.getInstance(context).getLocalResources().size() != 0) {
                for (int i = 0; i < ContentManager.getInstance(context).getLocalResources().size(); i++) {
                    // Each element is cast to BgResource and compared by name; the first equal
                    // name wins.
                    if (chosenId.equals(((BgResource) ContentManager.getInstance(context).getLocalResources().get(i)).getName())) {
                        result = (BgResource) ContentManager.getInstance(context).getLocalResources().get(i);
                        break;
                    }
                }
            }
            // A name that is not among the local backgrounds is looked up in the online ones.
            if (result == null && chosenId != null && ContentManager.getInstance(context).getOnlineResources().size() != 0) {
                for (int i = 0; i < ContentManager.getInstance(context).getOnlineResources().size(); i++) {
                    if (chosenId.equals(((BgResource) ContentManager.getInstance(context).getOnlineResources().get(i)).getName())) {
                        result = (BgResource) ContentManager.getInstance(context).getOnlineResources().get(i);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据用户配置，选择对应的Banner资源。
     */
    public static String chooseHeader(Context context, CommonResource resources) {
        String result = null;
        if (resources != null && resources.getHeaderChange()) {
            SharedPreferences  choicePrefs = context.getSharedPreferences("bgs_choose_xml",
                    Context.MODE_PRIVATE);
            // Reads a separate key from the same preferences file. Only the custom choice "-1"
            // yields a path, so any other stored id returns null.
            String chosenId = choicePrefs.getString("header_choose_id", null);
            if (chosenId != null && chosenId.equals("-1")) {
                result = CustomImage.getInstance(context).getPath();
            }
        }
        return result;
    }

}
