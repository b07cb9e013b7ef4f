// Stand-in for the ImageSelector library's picker screen: a grid over the DCIM and Pictures folders; a tap returns that image (cropped to a square when asked) in "select_result".
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Images are found by walking the two folders recursively on the main thread and matching file
 * extensions, skipping hidden names, rather than by querying the system's media index as the
 * library does. crop takes no aspect or output size and cuts the centre square itself, with no
 * step where the user chooses the area, unlike the library's crop.
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    private final ArrayList<String> paths = new ArrayList<>();
    private ImageConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra("config");
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.steepToolBarColor);
        }
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(label("选择图片", config.titleTextColor), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = label("取消", config.titleSubmitTextColor);
        cancel.setOnClickListener(v -> finish());
        bar.addView(cancel);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                config.loader.displayImage(ImageSelectorActivity.this, paths.get(position), image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> result = new ArrayList<>();
            result.add(config.crop ? crop(paths.get(position)) : paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private TextView label(String text, int color) {
        TextView label = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setTextSize(17);
        label.setTextColor(color);
        label.setText(text);
        return label;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /** Centre square of the image as a JPEG in the cache folder; the original path if it cannot be read or written. */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}
