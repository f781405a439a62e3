/*
 * Final step of removing an account after a successful logout. It deletes the stored account at
 * the given position in the background, then on the main thread removes that entry from the
 * adapter's list only if the deletion succeeded, and redraws the list in either case.
 */
package unnamed;

import android.os.AsyncTask;

final class ExitAccountTask extends AsyncTask<Object, Void, Object> {
    private final int position;
    final ExitListener exitListener;

    ExitAccountTask(ExitListener listener, int position) {
        this.exitListener = listener;
        this.position = position;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Reaches the adapter through ExitListener and ExitClickListener. fileRwUtils was created
        // by the long press that started this chain.
        boolean delete = exitListener.clickListener.longClickListener.adapter.fileRwUtils.deleteAccount(exitListener.clickListener.longClickListener.adapter.accounts.get(position));
        return delete;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            exitListener.clickListener.longClickListener.adapter.accounts.remove(position);
        }
        exitListener.clickListener.longClickListener.adapter.notifyDataSetChanged();
    }
}
