package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceManager;

/**
 * 为开屏锁屏选取背景和公共Banner资源。
 */
public final class BgResourceChooser {

    /**
     * 根据用户配置，选择对应的背景资源。
     */
    public static BgResource chooseBackground(Context context, CommonResource resources) {
        BgResource result = null;
        // A choice applies only to a static background or change style 0; otherwise the result is
        // null, meaning no override.
        if (resources != null && (resources.getStaticBg() || resources.getBgChangeStyle() == 0)) {
            SharedPreferences  chooseInfo = context.getSharedPreferences("bgs_choose_xml",
                    Context.MODE_PRIVATE);
            String indexStr = chooseInfo.getString("bgs_choose_id", null);
            // "-1" means the user's own image. The same path serves as both the small and the big
            // picture.
            if (indexStr != null && indexStr.equals("-1")) {
                result = new BgResource();
                result.setName("myself");
                result.setSmallPicturePath(ResourceManager.getInstance(context).getUserImagePath());
                result.setBigPicturePath(ResourceManager.getInstance(context).getUserImagePath());
            } else if (indexStr != null && ResourceManager.getInstance(context).getBgResources().size() != 0) {
                for (int i = 0; i < ResourceManager.getInstance(context).getBgResources().size(); i++) {
                    if (indexStr.equals(((BgResource) ResourceManager.getInstance(context).getBgResources().get(i)).getName())) {
                        result = (BgResource) ResourceManager.getInstance(context).getBgResources().get(i);
                        break;
                    }
                }
            }else if (indexStr != null && ResourceManager.getInstance(context).getOtherBgResources().size() != 0) {
                for (int i = 0; i < ResourceManager.getInstance(context).getOtherBgResources().size(); i++) {
                    if (indexStr.equals(((BgResource) ResourceManager.getInstance(context).getOtherBgResources().get(i)).getName())) {
                        result = (BgResource) ResourceManager.getInstance(context).getOtherBgResources().get(i);
                        break;
                    }
                }
            }
        }
        // Null when nothing is stored or no name matches.
        return result;
    }

    /**
     * 根据用户配置，选择对应的Banner资源。
     */
    public static String chooseHeader(Context context, CommonResource resources) {
        String result = null;
        if (resources != null && resources.getHeaderChange()) {
            SharedPreferences  chooseInfo = context.getSharedPreferences("bgs_choose_xml",
                    Context.MODE_PRIVATE);
            String indexStr = chooseInfo.getString("header_choose_id", null);
            // Only a user image ("-1") selects a banner; any other stored id yields null.
            if (indexStr != null && indexStr.equals("-1")) {
                result = ResourceManager.getInstance(context).getUserImagePath();
            }
        }
        return result;
    }

}
