package galnofen.android.virtualstore;

/**
 * A quantity of one product, as a package or a message gives it
 */
public class ProductPackageBundle {

	private final Product product;
	private final int quantity;

	ProductPackageBundle(Product product, int quantity) {
		this.product = product;
		this.quantity = quantity;
	}

	public Product getProduct() {
		return product;
	}

	public int getQuantity() {
		return quantity;
	}
}
