package unnamed;

/**
 * The HTTP method of a JsonApi or StringApi request.
 */
public enum RequestMethod {
    GET
}
