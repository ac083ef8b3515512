/*
 * Lists books fetched from a remote endpoint in a vertical RecyclerView and opens
 * BookDetailActivity for the tapped row. The "ID" and "BNAME" extras it passes are what that page
 * reads. onCreate wires the adapter and click listener, and LoadBooks starts a GET through the
 * shared VolleyRequest. On success, parseBookData fills mBookItems and hands it to the adapter.
 * The mBookItems field is shared state: LoadBooks creates it, the parser fills it and the click
 * listener reads from it. onFailure does nothing, so a failed request leaves the list empty.
 */
package com.zendanix.constellation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.zendanix.constellation.bean.BookItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.support.ConstellationBookAdapter;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookActivity extends AppCompatActivity {
    private static String TAG = "BookActivity";
    private VolleyRequest mVolleyRequest;
    private String BOOK_URL = "http://api.constellation.example/constellation/books/booksList";
    private RecyclerView rv;
    private List<BookItem> mBookItems;
    private RecyclerView.LayoutManager mLayoutManager;
    private ConstellationBookAdapter mBooksAdapter;
    private ImageView back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        rv = (RecyclerView) findViewById(R.id.activity_books_rv);
        back = (ImageView)findViewById(R.id.activity_books_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        // At this point mBookItems has not been created yet; LoadBooks creates it, and
        // setBooksItems just below passes that list to the adapter.
        mBooksAdapter = new ConstellationBookAdapter(this,mBookItems);
        mVolleyRequest = VolleyRequest.getInstance();
        // LoadBooks only starts the request and returns with mBookItems empty; rows are added
        // later, when the success callback parses the response.
        LoadBooks();
        mBooksAdapter.setBooksItems(mBookItems);
        rv.setAdapter(mBooksAdapter);
        rv.setLayoutManager(mLayoutManager);
        mBooksAdapter.setOnItemClick(new IOnRecyclerviewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The ID and name are looked up by adapter position in mBookItems, the same list
                // parseBookData fills.
                String id = mBookItems.get(position).getBookID();
                String name = mBookItems.get(position).getBookName();
                Bundle bundle = new Bundle();
                bundle.putString("ID",id);
                bundle.putString("BNAME",name);
                Intent intent = new Intent(BookActivity.this,BookDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * A fresh list is created before the request, so the adapter (given it in onCreate) and the
     * success callback work on this one instance.
     */
    private void LoadBooks() {
        mBookItems = new ArrayList<>();

        mVolleyRequest.getStringRequest(BOOK_URL, new VolleyStringCallback() {
            @Override
            public void onSuccess(String string) {
                parseBookData(string,mBookItems);
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });

    }

    /**
     * Expects message "OK" and a data object whose "list" array holds items with IMG, AUTHOR,
     * BNAME, DES and ID. Any other message leaves the list unchanged. A missing key throws
     * JSONException, which ends the loop but keeps the items already added.
     */
    private void parseBookData(String string,List<BookItem> mBookItems) {
        try {
            JSONObject object = new JSONObject(string);
            Log.d(TAG,"jsonString :" + object);
            String message = object.getString("message");
            if(message.equals("OK")){
                // getString returns a nested object as its JSON text, so re-parsing works whether
                // the server sends data, and list below, as an object or as an encoded string.
                String bookList = object.getString("data");
                Log.d(TAG,"bookList:" + bookList);
                JSONObject data = new JSONObject(bookList);
                String list = data.getString("list");
                JSONArray array = new JSONArray(list);
                int num = array.length();
                for(int i = 0;i < num; i++) {
                    BookItem item = new BookItem();
                    JSONObject json = (JSONObject)array.get(i);
                    String IMG = json.getString("IMG");
                    String mAuthor = json.getString("AUTHOR");
                    String mName = json.getString("BNAME");
                    String mDes = json.getString("DES");
                    String id = json.getString("ID");
                    item.setBookImg(IMG);
                    item.setAuthor(mAuthor);
                    item.setBookName(mName);
                    item.setDes(mDes);
                    item.setBookID(id);
                    mBookItems.add(item);
                    // The list is passed to the adapter after every add, so items parsed before a
                    // later failure have already been handed over.
                    mBooksAdapter.setBooksItems(mBookItems);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addBooks() {
        mBookItems = new ArrayList<>();
        for (int i = 0;i < 10;i++) {
            BookItem item = new BookItem();
            item.setBookName("Book "+i);
            item.setAuthor("Author "+i);
            item.setDes("subText "+i);
            item.setBookImg("http://img.constellation.example/soul_said_img/vyFmV0.png");
            mBookItems.add(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onActivityResume(this, "BookActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "BookActivity");
    }
}
