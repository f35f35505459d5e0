// Stand-in for the image picker's screen (esafirm, not served): lists the device's images
// (MediaStore) for choosing; a tap returns one at once, or with several allowed, taps check them
// and "OK" in the action bar returns them. Paths go back in the result Intent.
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads every path once in onCreate, newest first, and applies EXTRA_THEME before super.onCreate;
 * in multiple mode the result comes from the ListView's checked positions, so rows keep no
 * selection of their own. Unlike the library's picker, this stub asks for no storage permission
 * and has no folder view, camera entry or selection limit.
 */
public class ImagePickerActivity extends AppCompatActivity {
    private static final int MENU_DONE = 1;

    private final ArrayList<String> paths = new ArrayList<>();
    private boolean multiple;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(ImagePicker.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        multiple = getIntent().getBooleanExtra(ImagePicker.EXTRA_MULTIPLE, false);

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        listView = new ListView(this);
        listView.setAdapter(new ImageAdapter());
        if (multiple) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            listView.setOnItemClickListener((parent, view, position, id) -> {
                ArrayList<String> chosen = new ArrayList<>();
                chosen.add(paths.get(position));
                finishWith(chosen);
            });
        }
        setContentView(listView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (multiple) {
            menu.add(Menu.NONE, MENU_DONE, Menu.NONE, android.R.string.ok)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_DONE) {
            return super.onOptionsItemSelected(item);
        }
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                chosen.add(paths.get(i));
            }
        }
        finishWith(chosen);
        return true;
    }

    private void finishWith(ArrayList<String> chosen) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImagePicker.EXTRA_PATHS, chosen);
        setResult(RESULT_OK, data);
        finish();
    }

    // Rows: a thumbnail and the file name; a checked row shows activated.
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                row = new LinearLayout(ImagePickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                TypedValue background = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.activatedBackgroundIndicator, background, true);
                row.setBackgroundResource(background.resourceId);
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(ImagePickerActivity.this);
                name.setPadding(size / 4, 0, size / 4, 0);
                row.addView(name);
            }
            String path = getItem(position);
            Glide.with(ImagePickerActivity.this).load(new File(path)).centerCrop()
                    .into((ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(new File(path).getName());
            return row;
        }
    }
}
