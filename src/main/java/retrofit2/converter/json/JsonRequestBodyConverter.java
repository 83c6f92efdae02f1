package retrofit2.converter.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter {

 public static final MediaType MEDIA_TYPE = MediaType.Companion.get("application/json; charset=UTF-8");

 public static final Charset UTF_8 = Charset.forName("UTF-8");

 public final Gson gson;

 public final TypeAdapter<T> adapter;

 public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter)
 {
  this.gson = gson;
  this.adapter = adapter;
 }

 @SuppressWarnings("unchecked")
 @Override public Object convert(Object value) throws IOException
 {
  Buffer buffer = new Buffer();
  // Encoding through a UTF-8 writer keeps the bytes in line with the charset declared in
  // MEDIA_TYPE.
  Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
  JsonWriter jsonWriter = new JsonWriter(writer);
  // Null fields are left out of the output rather than written as null.
  jsonWriter.setSerializeNulls(false);
  adapter.write(jsonWriter, (T) value);
  // Closing flushes the writer chain into the buffer; reading the buffer first could lose
  // characters still held in the writer.
  jsonWriter.close();
  return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
 }
}
