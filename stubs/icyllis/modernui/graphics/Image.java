// Stand-in for Modern UI's Image: a texture found on the classpath, named "namespace:path".
package icyllis.modernui.graphics;

public class Image {
    private final String name;

    private Image(String name) { this.name = name; }

    public static Image create(String namespace, String path) {
        String res = "assets/" + namespace + "/textures/" + path;
        if (Image.class.getClassLoader().getResource(res) == null) throw new IllegalArgumentException("missing image " + res);
        return new Image(namespace + ":" + path);
    }

    @Override
    public String toString() { return name; }
}
