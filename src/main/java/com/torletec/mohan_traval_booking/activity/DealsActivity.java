/*
 * Lists deal messages read from the local database, shows a no-data label when there are none, and
 * offers a button that closes this screen and opens booking with fixed From and To places. A
 * public static Handler lets other code close the screen by sending a message whose what is 0.
 * onCreate sets up the toolbar, then the handler, then the views, and only then loads the list,
 * which needs the views.
 */
package com.torletec.mohan_traval_booking.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.activity.booking.BookingActivity;
import com.torletec.mohan_traval_booking.adapter.NotificationAdapter;
import com.torletec.mohan_traval_booking.database.DataBaseHelper;
import com.torletec.mohan_traval_booking.util.LTU;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{

    private Context context;
    private TextView txt_no_data;
    private ListView listView;
    private JSONArray array_notification_list;
    private Cursor c;
    /**
     * Static so other classes can reach it; it is replaced on each onCreate and cleared in
     * onDestroy.
     */
    public static Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals);
        setToolBar();
        finishByMSG();
        // Must run before loadGeneralList, which writes to txt_no_data and listView.
        initUI();
        loadGeneralList();
    }

    private void initUI()
    {
        context = this;
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        listView = (ListView) findViewById(R.id.list_main);
        listView.setOnItemClickListener(this);

        TextView txtBtnBookNow = (TextView) findViewById(R.id.txtBtnBookNow);
        txtBtnBookNow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The screen is finished before booking opens, so back from booking skips the
                // deals list.
                DealsActivity.this.finish();
                Intent intent = new Intent(DealsActivity.this, BookingActivity.class);
                intent.putExtra("From","Mumbai");
                intent.putExtra("To","Kolhapur");
                startActivity(intent);
            }
        });
    }

    private void finishByMSG()
    {
        // Created on the UI thread in onCreate, so it is tied to the main looper and handleMessage
        // runs there.
        h = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Messages with any other what value are ignored.
                if (msg.what == 0)
                {
                    DealsActivity.this.finish();
                }
            }
        };

    }

    private void loadGeneralList()
    {
        try
        {
            DataBaseHelper dh = new DataBaseHelper(this);
            array_notification_list = new JSONArray();
            c = dh.getNewMessageDeals();
            // With no rows only the no-data label changes; an empty array is still given to the
            // adapter below, so the list shows nothing.
            if (c.getCount() > 0)
            {
                txt_no_data.setVisibility(View.GONE);
                while (c.moveToNext())
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message_id", c.getString(c.getColumnIndex("message_id")));
                    jsonObject.put("title", c.getString(c.getColumnIndex("title")));
                    jsonObject.put("message", c.getString(c.getColumnIndex("message")));
                    // The created_time column is stored under the key message_date, so each object
                    // has the four keys message_id, title, message and message_date.
                    jsonObject.put("message_date", c.getString(c.getColumnIndex("created_time")));
                    array_notification_list.put(jsonObject);
                }
            }
            else
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            c.close();

            LTU.LI("array_notification_list", "" + array_notification_list.toString());
            listView.setAdapter(new NotificationAdapter(this, array_notification_list));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    private void setToolBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            // The up arrow acts like the back key; every other item goes to the default handling.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nothing else sends to this handler, so it lets go of the closed screen.
        h = null;
    }
}
