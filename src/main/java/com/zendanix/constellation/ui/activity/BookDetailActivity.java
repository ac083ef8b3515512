/*
 * Shows the full text of one book. onCreate reads the "ID" and "BNAME" extras set by BookActivity,
 * then loadBookDetail posts book_id to the detail endpoint through the shared VolleyRequest. On
 * success the response body goes into the text view and the name into the title. Both views are
 * filled only on success, so after a failure they keep their layout defaults.
 */
package com.zendanix.constellation.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.HashMap;
import java.util.Map;

public class BookDetailActivity extends AppCompatActivity{

    private String bookID = "";
    private String bookName = "";
    private static String TAG = "BookDetailActivity";
    private static String BOOK_DETAIL_URL = "http://api.constellation.example/constellation/books/getBook";
    private Map<String,String > params;
    private VolleyRequest mVolleyRequest;
    private TextView bookText;
    private TextView bookTitle;
    private ImageView backButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);

        bookText = (TextView)findViewById(R.id.activity_book_detail_tv);
        bookTitle = (TextView)findViewById(R.id.activity_book_detail_title);
        backButton = (ImageView) findViewById(R.id.activity_book_detail_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The page must be started with extras; getExtras() returns null without a bundle, and
        // these lines would then throw.
        bookID = getIntent().getExtras().getString("ID");
        bookName = getIntent().getExtras().getString("BNAME");
        Log.d(TAG,"bookID :" + bookID);
        mVolleyRequest = VolleyRequest.getInstance();
        loadBookDetail();
    }

    private void loadBookDetail() {
        params = new HashMap<>();
        setBookID(params);
        // postStringRequest takes no parameters itself, so the map is put on the shared instance
        // first; setParams must come before the post.
        mVolleyRequest.setParams(params);
        mVolleyRequest.postStringRequest(BOOK_DETAIL_URL, new VolleyStringCallback() {
            @Override
            public void onSuccess(String string) {
                // The response string is shown as it arrives, with no JSON parsing.
                bookText.setText(string);
                bookTitle.setText(bookName);
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    private void setBookID(Map<String, String> params) {
        // Sent under the key "book_id"; if the "ID" extra was absent, getString returned null and
        // that null is what gets put here.
        params.put("book_id",bookID);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onActivityResume(this, "BookDetailActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "BookDetailActivity");
    }
}
