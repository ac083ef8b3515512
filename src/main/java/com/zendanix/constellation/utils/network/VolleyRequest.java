/*
 * Wraps one Volley request queue behind a lazily created singleton. The queue is built on the
 * application context so it can outlive activities. String GETs and form POSTs report their
 * outcome to a VolleyStringCallback: success receives the body, and failure receives the
 * VolleyError. Image requests set the decoded bitmap directly on an ImageView. Form fields come
 * from the map last passed to setParams, which stays in place for later posts until it is
 * replaced.
 */
package com.zendanix.constellation.utils.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley 网络请求，单例，请求队列建在应用的 Context 上。
 * setParams 设置下一个 POST 请求的表单参数。
 */
public class VolleyRequest {

    private static VolleyRequest instance;

    private RequestQueue requestQueue;

    /**
     * Starts as an empty map, so a post made before any setParams sends no fields.
     */
    private Map<String, String> params = new HashMap<>();

    private VolleyRequest() {
        requestQueue = Volley.newRequestQueue(MyApplication.getContext());
    }

    public static VolleyRequest getInstance() {
        if (instance == null) {
            instance = new VolleyRequest();
        }
        return instance;
    }

    public void setParams(Map<String, String> params) {
        // The map is kept by reference, so changes the caller makes to it before the next post are
        // seen by that post.
        this.params = params;
    }

    /**
     * 表单 POST，参数取调用时 setParams 设置的值
     */
    public void postStringRequest(String url, VolleyStringCallback callback) {
        // Copied now because Volley reads getParams later, when the request is sent; a setParams
        // call made after this one does not change the queued request.
        final Map<String, String> postParams = new HashMap<>(params);
        requestQueue.add(new StringRequest(Request.Method.POST, url, listener(callback), errorListener(callback)) {
            @Override
            protected Map<String, String> getParams() {
                return postParams;
            }
        });
    }

    public void getStringRequest(String url, VolleyStringCallback callback) {
        requestQueue.add(new StringRequest(Request.Method.GET, url, listener(callback), errorListener(callback)));
    }

    /**
     * 加载网络图片到 ImageView
     */
    public void getImageRequest(final ImageView imageView, String url) {
        // A max width and height of 0 keep the image at its decoded size; RGB_565 uses two bytes
        // per pixel and has no alpha.
        requestQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // Volley delivers responses on the main thread, so the view can be changed here.
                imageView.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    private Response.Listener<String> listener(final VolleyStringCallback callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        };
    }

    private Response.ErrorListener errorListener(final VolleyStringCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(error);
            }
        };
    }
}
