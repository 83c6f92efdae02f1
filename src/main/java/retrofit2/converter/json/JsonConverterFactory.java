package retrofit2.converter.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** 
 * A converter factory based on Gson. It supplies a converter that writes request bodies as JSON {@link #requestBodyConverter} and a converter that reads
 * JSON response bodies into objects {@link #responseBodyConverter}. 
*/
public final class JsonConverterFactory extends Converter.Factory {

 /**
  * Passed unchanged to every converter this factory creates.
  */
 public final Gson gson;

 public JsonConverterFactory(Gson gson)
 {
  this.gson = gson;
 }

 @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                               Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
 {
  // The adapter is looked up once when the converter is built, not on each call; a type Gson
  // cannot handle fails here.
  TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
  return new JsonRequestBodyConverter<>(gson, adapter);
 }

 @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                Retrofit retrofit)
 {
  // Same lookup as for requests, so one type gets the same adapter in both directions.
  TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
  return new JsonResponseBodyConverter<>(gson, adapter);
 }
}
