/*
 * Shows the portraits of users who liked a post in a grid. Tapping one stores that user's uid in
 * the supplied preferences editor, opens HomePageActivity and closes the dialog. The adapter is
 * built from portraits while taps read uids at the same position, so the two lists run in
 * parallel.
 */
package com.dalvetor.zuogeshipin.helpDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.community.HomePageActivity;
import com.dalvetor.zuogeshipin.community.adapter.AlbumGridViewAdapter;

import java.util.List;

/**
 * Everyone who liked a post: a tap on a portrait opens that user's page.
 */
public class ShowGridViewDialog extends Dialog {
    private Context context;
    private List<String> portraits;
    private List<Integer> uids;
    private SharedPreferences.Editor editor;
    private GridView gv_likes;

    public ShowGridViewDialog(Context context, List<String> portraits, List<Integer> uids, SharedPreferences.Editor editor) {
        super(context);
        this.context = context;
        this.portraits = portraits;
        this.uids = uids;
        this.editor = editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller asks for no title before show(), so the content is set here and not in the
        // constructor.
        setContentView(R.layout.dialog_show_grid);
        gv_likes = (GridView) findViewById(R.id.gv_likes);
        gv_likes.setAdapter(new AlbumGridViewAdapter(context, portraits));
        gv_likes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes uids directly, so uids must be at least as long as portraits
                // and in the same order; for example, the third portrait reads uids.get(2).
                editor.putString("Myself_uid", String.valueOf(uids.get(position)));
                // commit() writes synchronously, so the uid is saved before the new screen is
                // launched.
                editor.commit();
                // 跳转主页
                Intent intent = new Intent(context, HomePageActivity.class);
                // The intent carries no uid itself, only these two flags; the chosen user travels
                // through the stored Myself_uid.
                intent.putExtra("TYPE", "Myself");
                intent.putExtra("ifHead", "isHead");
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
