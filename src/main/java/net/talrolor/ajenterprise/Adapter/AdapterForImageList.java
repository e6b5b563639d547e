/*
 * Shows a row of images from a list of Integer values, reusing the home item layout. Each bind
 * hides the row's name view and has Glide load the Integer at that position into the row's image
 * view. The item count is the size of the list passed in.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.talrolor.ajenterprise.R;

public class AdapterForImageList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Each value is passed to Glide as an Integer, which Glide loads as an Android resource id.
     */
    ArrayList<Integer> image = new ArrayList<>();
    Typeface typefaceRegular;

    public AdapterForImageList(Context context, ArrayList<Integer> image) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.image = image;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        // The shared layout also has a name view. It is set to GONE on every bind so it takes no
        // space in any row, recycled ones included.
        holder1.list_name.setVisibility(View.GONE);

        Glide.with(context)
                .load(image.get(position))
                .into(holder1.category_image);
    }

    @Override
    public int getItemCount() {
        return image.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView category_image;
        TextView list_name;

        public MyHolder(View itemView) {
            super(itemView);
            category_image = (ImageView) itemView.findViewById(R.id.category_image);
            list_name = (TextView) itemView.findViewById(R.id.list_name);
        }
    }
}
