/*
 * Client that sends RequestSpec work through the base client's handler and returns a future for
 * the result. One codec, built once when the class loads, is shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class SyncClient extends BaseClient<PayloadMessage> {
    public static final MessageCodec<PayloadMessage> CODEC;

    static {
        MessageCodec.Factory factory = new MessageCodec.Factory();
        CodecFactory codecFactory = new CodecFactory();
        CODEC = new MessageCodec<PayloadMessage>(codecFactory, factory);
    }

    public SyncClient(Context context) {
        super(context, CODEC, BaseClient.Settings.DEFAULT);
    }

    public final TaskFuture submit(RequestSpec spec) {
        TaskCall.Builder builder = new TaskCall.Builder<>();
        ApiFeature[] features = {TaskSource.SOURCE};
        builder.runner = new RequestSpecRunner(spec);
        RequestPipeline pipeline = new RequestPipeline(builder, features, false);
        ResultHolder holder = new ResultHolder();
        ClientHandle clientHandle = this.handle;
        // getClass acts only as a null check on the handle, failing before the task is built.
        clientHandle.getClass();
        Handler handler = clientHandle.handler;
        RequestTask task = new RequestTask(pipeline, holder, requestContext);
        // The task is queued on the handler rather than run here, so the future is returned before
        // the request executes.
        handler.sendMessage(handler.obtainMessage(4, new TaskMessage(task, clientHandle.clientConfigProvider.get(), this)));
        return holder.future;
    }
}
