package unnamed;

/**
 * A part of a page that keeps the decorator it is given.
 */
public abstract class SimpleViewRender implements ViewRender {

    private Decorator decorator;

    public SimpleViewRender setDecorator(Decorator decorator) {
        this.decorator = decorator;
        return this;
    }

    @Override
    public Decorator getDecorator() {
        return decorator;
    }
}
