/*
 * Grid adapter that shows every image in shared external storage as a square, center-cropped
 * thumbnail. File paths are read once from MediaStore when the adapter is built and then kept, so
 * later gallery changes appear only in a new adapter. Each cell is an ImageView with the given
 * side length in pixels, and Glide loads the path at that index.
 */
package com.minovo.translate.Adapter;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    public Activity context;
    /**
     * Side length in pixels for each cell; the constructor always replaces this default.
     */
    public int size = 270;
    public ArrayList<String> arrayList;

    public ImageAdapter(Activity localContext, int size) {
        context = localContext;
        this.size = size;
        arrayList = getAllShownImagesPath(context);
    }

    /**
     * Queries MediaStore's external images table, walks the cursor and collects the DATA column, a
     * file path, from each row in query order. The cursor is closed before the list is returned.
     */
    private ArrayList<String> getAllShownImagesPath(Activity activity) {
        ArrayList<String> listOfAllImages = new ArrayList<String>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        int column_index_data, column_index_folder_name;

        String PathOfImage = null;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        column_index_data = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            PathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(PathOfImage);
        }
        cursor.close();
        return listOfAllImages;
    }

    public int getCount() {
        return arrayList.size();
    }

    /**
     * Returns the index itself, not the path; callers read arrayList to get the path.
     */
    public Object getItem(int index) {
        return index;
    }

    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View view, ViewGroup viewGroup) {
        ImageView imageView;
        // Only new views get the scale type and size; recycled ones already have both.
        if (view == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            imageView = (ImageView) view;
        }
        Glide.with(context).load(arrayList.get(index)).into(imageView);
        return imageView;
    }

}
