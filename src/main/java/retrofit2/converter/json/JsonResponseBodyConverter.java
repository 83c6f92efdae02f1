package retrofit2.converter.json;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter {

 public final Gson gson;

 public final TypeAdapter<T> adapter;

 public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter)
 {
  this.gson = gson;
  this.adapter = adapter;
 }

 @Override public Object convert(Object value) throws IOException {
  ResponseBody body = (ResponseBody) value;
  Reader reader = body.charStream();

  JsonReader jsonReader = new JsonReader(reader);
  // Strict mode: input that is not standard JSON fails instead of being accepted.
  jsonReader.setLenient(false);

  try {
   Object result = adapter.read(jsonReader);
   // Anything after the first value, such as two objects back to back, is rejected rather than
   // silently ignored.
   if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
    throw new JsonIOException("JSON document was not fully consumed.");
   }
   return result;
  } finally {
   // The body is closed whether parsing succeeds or throws.
   body.close();
  }
 }
}
