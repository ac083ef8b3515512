/*
 * Lists book entries in a RecyclerView, one card per BookItem. Each bind loads the cover URL into
 * the ImageView through VolleyRequest and sets the name, author and description text. Taps are
 * forwarded with the adapter position to a listener set through setOnItemClick; until one is set,
 * taps are ignored.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.bean.BookItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.List;

public class ConstellationBookAdapter extends RecyclerView.Adapter {

    private List<BookItem> mBookItems;
    private LayoutInflater mLayoutInflater;
    private static String TAG = "BookAdapter";
    private VolleyRequest mVolleyRequest;
    private IOnRecyclerviewItemClickListener mClickListener;

    public ConstellationBookAdapter(Context context, List<BookItem> items) {
        mBookItems = items;
        mLayoutInflater = LayoutInflater.from(context);
        // The instance obtained here serves every row's image load.
        mVolleyRequest = VolleyRequest.getInstance();
    }

    public void setBooksItems(List<BookItem> items){
        mBookItems = items;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = mLayoutInflater.inflate(R.layout.constellation_book_item, parent, false);
        BookViewHolder bookViewHolder = new BookViewHolder(view);
        return bookViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         BookViewHolder bookViewHolder = (BookViewHolder) holder;
        // Row n shows list element n; the cover is fetched by the URL from getBookImg() into this
        // holder's ImageView.
        mVolleyRequest.getImageRequest(bookViewHolder.bookImage,mBookItems.get(position).getBookImg());
        bookViewHolder.bookName.setText(mBookItems.get(position).getBookName());
        bookViewHolder.bookAuthor.setText(mBookItems.get(position).getAuthor());
        bookViewHolder.bookDes.setText(mBookItems.get(position).getDes());
    }

    @Override
    public int getItemCount() {
        return mBookItems.size()==0?0:mBookItems.size();
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        private ImageView bookImage;
        private TextView bookName;
        private TextView bookAuthor;
        private TextView bookDes;
        public BookViewHolder(View view) {
            super(view);
            bookImage = (ImageView) view.findViewById(R.id.book_item_image);
            bookName = (TextView) view.findViewById(R.id.book_item_name);
            bookAuthor = (TextView) view.findViewById(R.id.book_item_author);
            bookDes = (TextView) view.findViewById(R.id.book_item_des);
            // The listener field is read at click time, not when the holder is built, so
            // setOnItemClick also takes effect for rows that already exist. getAdapterPosition
            // gives the row's current position, which RecyclerView can report as NO_POSITION (-1)
            // when the row has no settled position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null){
                        mClickListener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setOnItemClick(IOnRecyclerviewItemClickListener clickListener){
        mClickListener = clickListener;
    }
}
