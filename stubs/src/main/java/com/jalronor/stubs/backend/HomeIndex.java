// Stand-in for the app's backend (a plain stand-in, not the real service): the home index
// (tvhome). The answer is a zip holding "time" (the data's time), "index.json" (the tabs and
// tiles of the data's "home"), "images.json" (the addresses of the tile images) and those images;
// a client whose fv is the data's time gets an empty answer (its index is current). A tile whose
// data gives an "image" address has that address in images.json and no image in the zip.
package com.jalronor.stubs.backend;

import static com.jalronor.stubs.backend.BackendData.integer;
import static com.jalronor.stubs.backend.BackendData.maps;
import static com.jalronor.stubs.backend.BackendData.str;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class HomeIndex {
    private final BackendData data;
    private final Links links;
    private final Images images;

    HomeIndex(BackendData data, Links links, Images images) {
        this.data = data;
        this.links = links;
        this.images = images;
    }

    Reply answer(Request r) throws IOException {
        if (data.time().equals(r.param("fv")))
            return Reply.empty();
        Map<String, Object> home = data.section("home");
        List<Object> tabs = new ArrayList<Object>();
        for (Map<String, Object> tab : maps(home.get("tabs"))) {
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("id", integer(tab, "id", 0));
            t.put("index", integer(tab, "index", 0));
            t.put("tag", integer(tab, "id", 0));
            t.put("version", integer(tab, "version", 1));
            t.put("title", str(tab, "title"));
            tabs.add(t);
        }
        List<Object> items = new ArrayList<Object>();
        List<Object> imageUrls = new ArrayList<Object>();
        List<Integer> imageIds = new ArrayList<Integer>();
        for (Map<String, Object> tile : maps(home.get("tiles"))) {
            int id = integer(tile, "id", 0);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", id);
            item.put("tag", id);
            item.put("tab", integer(tile, "tab", 0));
            item.put("title", str(tile, "title"));
            item.put("subTitle", str(tile, "subTitle"));
            item.put("type", integer(tile, "type", 0));
            item.put("value", tile.get("value"));
            item.put("image", id + ".jpg");
            item.put("left", integer(tile, "left", 0));
            item.put("top", integer(tile, "top", 0));
            item.put("width", integer(tile, "width", 1));
            item.put("height", integer(tile, "height", 1));
            item.put("log_view", links.log(r, "tileview", "id=" + id));
            item.put("log_click", links.log(r, "tileclick", "id=" + id));
            items.add(item);
            String image = str(tile, "image");
            if (image.length() > 0) {
                imageUrls.add(image);
            } else {
                imageUrls.add(links.image(r, id));
                imageIds.add(id);
            }
        }
        Map<String, Object> index = new LinkedHashMap<String, Object>();
        index.put("time", data.time());
        index.put("newtabs", tabs);
        index.put("items", items);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, "time", data.time().getBytes(StandardCharsets.UTF_8));
        put(zip, "index.json", Json.write(index).getBytes(StandardCharsets.UTF_8));
        put(zip, "images.json", Json.write(imageUrls).getBytes(StandardCharsets.UTF_8));
        for (int id : imageIds)
            put(zip, id + ".jpg", images.placeholder(id, "jpg"));
        zip.close();
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }
}
