package s60.com.nokia.phone.sdk.concept.storage.manager;

import java.util.Enumeration;
import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory;
import s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile;
import s60.com.nokia.phone.sdk.concept.storage.StorageItem;

/**
 * The memory areas of the device: one internal area for each storage file
 * the device has opened. The changes made to them last for the session.
 */
public class ItemManager {

    private Vector items = new Vector();

    public ItemManager() {
        reload();
    }

    public synchronized StorageItem[] getItems() {
        StorageItem[] result = new StorageItem[items.size()];
        items.copyInto(result);
        return result;
    }

    /**
     * Lists the storage files again; an area keeps its size and state.
     */
    public synchronized void reload() {
        Vector old = items;
        items = new Vector();
        Enumeration files = StorageFile.getAllFiles().elements();
        while (files.hasMoreElements()) {
            RandomAccessMemory file = (RandomAccessMemory)files.nextElement();
            String id = file.getName();
            StorageItem item = find(old, id);
            long used = file.length();
            if (item == null || item.getUsedSize() != used) {
                StorageItem fresh = new StorageItem(id, new java.io.File(id).getName(), true,
                        id, item == null ? used : item.getSize(), used, 0L);
                if (item != null) {
                    fresh.setActive(item.isActive(), item.getTarget());
                }
                item = fresh;
            }
            items.addElement(item);
        }
    }

    public synchronized void activate(String id) {
        StorageItem item = find(items, id);
        if (item != null) {
            item.setActive(true, item.getTarget());
        }
    }

    public synchronized void deactivate(String id) {
        StorageItem item = find(items, id);
        if (item != null) {
            item.setActive(false, item.getTarget());
        }
    }

    /**
     * Puts the item in place of the area with the same id.
     */
    public synchronized void update(StorageItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (((StorageItem)items.elementAt(i)).getId().equals(item.getId())) {
                items.setElementAt(item, i);
                return;
            }
        }
    }

    /**
     * The areas are kept in memory only: nothing to write.
     */
    public void save() {
    }

    private static StorageItem find(Vector list, String id) {
        for (int i = 0; i < list.size(); i++) {
            StorageItem item = (StorageItem)list.elementAt(i);
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }
}
