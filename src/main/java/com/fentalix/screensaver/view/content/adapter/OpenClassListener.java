/*
 * On click, starts LSClassActivity through the owner's context. It passes the type name and type
 * id of the ScreenGroup at position as "comResourceName" and "comResourceType".
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.view.content.activity.LSClassActivity;

final class OpenClassListener implements View.OnClickListener
{

    OpenClassListener(ScreenGroupAdapter owner, int position){
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner.getContext(), LSClassActivity.class);
        Bundle bundle = new Bundle();
        // The group is read from the owner at click time, so the extras follow whatever the
        // adapter holds at that position then.
        bundle.putString("comResourceName", ((ScreenGroup)owner.getItem(position)).getTypeName());
        bundle.putString("comResourceType", ((ScreenGroup)owner.getItem(position)).getTypeId());
        intent.putExtras(bundle);
        owner.getContext().startActivity(intent);
    }

    private ScreenGroupAdapter owner;
    private final int position;
}
