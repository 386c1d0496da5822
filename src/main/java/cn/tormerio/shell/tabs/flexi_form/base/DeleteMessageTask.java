/*
 * Deletes one message from the local database by its _id, which is read from the fragment's list
 * at the given position. It then drops that entry from the list and refreshes the adapter, so the
 * position must still be valid when the task runs.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.tormerio.apn.client.MessageDatabaseHelper;

/**
 * 删除某条表单
 */
final class DeleteMessageTask implements Runnable {
    final FormListFragment owner;
    private final int position;

    DeleteMessageTask(FormListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        SQLiteDatabase db = MessageDatabaseHelper.getInstance(owner.context).getWritableDatabase();
        Cursor deleteData = db.rawQuery("delete from Message where _id=?", new String[] { String.valueOf(owner.bodies.get(position).getId()) });
        // rawQuery 的语句在移动游标时才执行
        deleteData.moveToNext();
        deleteData.close();
        owner.bodies.remove(position);
        owner.adapter.notifyDataSetChanged();
    }
}
