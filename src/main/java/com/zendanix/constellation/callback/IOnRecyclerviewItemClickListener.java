/*
 * Callback reporting which item view was clicked and its position in the list.
 */
package com.zendanix.constellation.callback;

import android.view.View;

public interface IOnRecyclerviewItemClickListener { 
	void onItemClick(View view,int position); 
	}
