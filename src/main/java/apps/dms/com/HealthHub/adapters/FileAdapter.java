/*
 * Renders file responses as list rows with title, comments, file name and date. It builds on
 * ArrayAdapter, so count and item lookup come from the superclass. getView reads the same list
 * kept in objects and inflates a new row from file_item on every call.
 */
package apps.dms.com.HealthHub.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.models.FileResponse;

import java.util.List;

public class FileAdapter extends ArrayAdapter<FileResponse> {

    Context context;
    List<FileResponse> objects;

    /**
     * These fields are reassigned on each getView call and end up pointing at the last row built.
     */
    TextView title, comment, date, resource;

    @Override
    public FileResponse getItem(int position) {
        return super.getItem(position);
    }

    public FileAdapter(Context context, int resource, int textViewResourceId, List<FileResponse> objects) {

        super(context, resource, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row to it.
        View row = inflater.inflate(R.layout.file_item, parent, false);

        title = (TextView) row.findViewById(R.id.title);
        comment = (TextView) row.findViewById(R.id.comment);
        resource = (TextView)row.findViewById(R.id.resource);
        date = (TextView) row.findViewById(R.id.date);

        title.setText(objects.get(position).getTitle());
        comment.setText(objects.get(position).getComments());
        resource.setText(objects.get(position).getFileName());
        date.setText(objects.get(position).getDate());

        return row;
    }
}
