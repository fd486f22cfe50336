/*
 * Declares two fetch calls on a request, resource and sid, returning an ApiResponse or a Column
 * array.
 */
package EvveRo;

public interface ApiClient extends ApiBase {


    public ApiResponse fetchResource(String request, String resource, String sid) throws Exception;

    public Column[] fetchResources(String request, String resource, String sid) throws Exception;
}
