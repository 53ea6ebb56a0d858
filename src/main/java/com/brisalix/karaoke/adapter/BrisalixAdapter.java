/*
 * Feeds a list of Brisalix items into a RecyclerView: onCreateViewHolder and onBindViewHolder hand
 * off to createHolder and bindHolder, which inflate an item_song row and fill in its title text
 * and icon image. Each holder forwards taps and long taps on its whole row to one static listener
 * and passes the row's adapter position.
 */
package com.brisalix.karaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisalix.karaoke.R;
import com.brisalix.karaoke.entity.Brisalix;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds each Brisalix to an item_song row. It keeps the list reference it is given, so later
 * changes to that list show only after a notify call.
 */
public class BrisalixAdapter extends RecyclerView.Adapter {

  /**
   * Static, so every adapter instance and every holder share the one listener set last. It must be
   * set before any row is tapped, because the holder calls it without a check.
   */
  private static ItemClickListener clickListener;
  private List<Brisalix> items;
  private Context context;

  public BrisalixAdapter(List<Brisalix> items, Context context) {
    this.items = items;
    this.context = context;
  }

  public BrisalixHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
    return new BrisalixHolder(view);
  }

  public void setClickListener(ItemClickListener clickListener) {
    BrisalixAdapter.clickListener = clickListener;
  }

  public void bindHolder(BrisalixHolder holder, int position) {
    // Picasso fetches the icon asynchronously into the row's ImageView, so the image can appear
    // after the title.
    Picasso.with(context)
        .load(items.get(position).getIcon())
        .into(holder.icon);
    holder.title.setText(items.get(position).getTitle());
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
    return (items == null) ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns a BrisalixHolder.
    bindHolder((BrisalixHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public interface ItemClickListener {

    void onItemClick(int position, View view);

    void onItemLongClick(int pos, View view);
  }

  public static class BrisalixHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      View
          .OnLongClickListener {

    TextView title;
    ImageView icon;

    BrisalixHolder(View view) {
      super(view);
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
      title = view.findViewById(R.id.tvTitle);
      icon = view.findViewById(R.id.ivIcon);
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition gives the row's current place in the adapter. It can differ from the
      // position the row was bound with, and it is NO_POSITION (-1) while the row is being
      // removed.
      clickListener.onItemClick(getAdapterPosition(), view);
    }

    @Override
    public boolean onLongClick(View view) {
      clickListener.onItemLongClick(getAdapterPosition(), view);
      // Returning false leaves the long press unconsumed, so releasing the finger can also fire
      // onClick and the listener may receive both calls.
      return false;
    }
  }
}
