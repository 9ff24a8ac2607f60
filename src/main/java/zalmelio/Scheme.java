package zalmelio;

// one entry of a marking scheme: the marking of one element, all values kept as read
public class Scheme {

    String id;
    String type;
    String mark;
    String limit;
    String threshold;

    public Scheme( String id, String type, String mark, String limit, String threshold ) {
        this.id = id;
        this.type = type;
        this.mark = mark;
        this.limit = limit;
        this.threshold = threshold;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMark() {
        return mark;
    }

    public String getLimit() {
        return limit;
    }

    public String getThreshold() {
        return threshold;
    }
}
