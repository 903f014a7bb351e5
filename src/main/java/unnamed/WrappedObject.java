package unnamed;

public class WrappedObject extends ObjectWrapperBase implements CertificateCleanable {
    public WrappedObject(Object wrapped) {
        super(wrapped);
    }

    @Override
    public final ObjectHandle getHandle() {
        return this;
    }

    @Override
    public final Object getName() {
        // Yields the receiver's simple class name, for example "String" for a string receiver.
        return ((TypeNames.NameReference) this).receiver.getClass().getSimpleName();
    }
}
