/*
 * Binds a list of Blog posts to rows inflated from blog_row, where each row shows a title,
 * description and image, and a button opens SingleMemeActivity with that post's data. The
 * constructor reverses the list once. onCreateViewHolder inflates a row and caches its views in
 * RecyclerViewHolder, and onBindViewHolder fills them for each position. Images come from
 * Picasso's offline cache first and from the network only when that fails.
 */
package com.belletec.memeslol.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belletec.memeslol.R;
import com.belletec.memeslol.activities.SingleMemeActivity;
import com.belletec.memeslol.model.Blog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class BlogRecyclerViewAdpater extends RecyclerView.Adapter<BlogRecyclerViewAdpater.RecyclerViewHolder> {
    /**
     * This is the same list object the caller passed in; the constructor reverses it in place, and
     * binding reads it by position.
     */
    private List<Blog> blogList ;
    private Context context;

    public BlogRecyclerViewAdpater(List<Blog> blogList,Context context){
        this.blogList = blogList;
        this.context = context;
        // Reverses the caller's list in place, so rows show entries last-to-first and the caller's
        // list is reordered too; for example [a, b, c] becomes [c, b, a].
        Collections.reverse(blogList);
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent is
        // still passed so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_row,parent,false);

        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        final Blog blogItem = blogList.get(position);
        // A title or description of exactly "." is shown blank and any other text is shown as is;
        // the click intent below still carries the raw value.
        if(blogItem.getTitle().equalsIgnoreCase(".")){
            holder.postTitleView.setText("");
        }else{
            holder.postTitleView.setText(blogItem.getTitle());
        }
        if(blogItem.getDesc().equalsIgnoreCase(".")){
            holder.postDescView.setText("");
        }else{
            holder.postDescView.setText(blogItem.getDesc());
        }
        // NetworkPolicy.OFFLINE makes Picasso use only its cache; on a cache miss onError repeats
        // the load without that policy, so the network is tried second.
        Picasso.with(context).load(blogItem.getImage())
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_loading)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(holder.postImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // Not in the offline cache: load from the network
                        Picasso.with(context).load(blogItem.getImage())
                                .placeholder(R.drawable.image_loading)
                                .error(R.drawable.image_loading).into(holder.postImageView);
                    }
                });
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opened screen receives the post's raw title, desc and image under these
                // three extra keys.
                Intent myIntent = new Intent(context, SingleMemeActivity.class);
                myIntent.putExtra("title",blogItem.getTitle());
                myIntent.putExtra("desc",blogItem.getDesc());

                myIntent.putExtra("image",blogItem.getImage());

                context.startActivity(myIntent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return blogList.size();
    }


    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView postTitleView,postDescView;
        public ImageView postImageView;
        public Button viewButton;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
           // Views are looked up once per inflated row and then reused on every rebind.
           postTitleView = itemView.findViewById(R.id.post_title);
            postDescView = itemView.findViewById(R.id.post_text);
            postImageView = itemView.findViewById(R.id.image);
            viewButton = itemView.findViewById(R.id.view);
        }
    }
}
